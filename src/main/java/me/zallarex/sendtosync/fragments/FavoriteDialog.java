/*
 * Builds the dialog for naming, saving or removing a favorite place. newInstance packs a mode and
 * the current nickname into an argument Bundle, and c reads them back to fill the nickname field
 * and choose the title and button layout. Each of the three buttons gets a listener from this
 * package. The remove and save listeners act on the selected place of the MainActivity they get
 * from the dialog's i(), and every listener then calls the dialog's a method.
 */
package me.zallarex.sendtosync.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.ac;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import me.zallarex.sendtosync.R;

public class FavoriteDialog extends ac {
    public static FavoriteDialog newInstance(int modificationType, String currentNick) {
        FavoriteDialog frag = new FavoriteDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read in c; modificationType 1 means edit, and any other
        // value falls through to the new-favorite layout.
        args.putInt("modificationType", modificationType);
        args.putString("currentNick", currentNick);
        frag.g(args);
        return frag;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(i());
        LayoutInflater inflater = i().getLayoutInflater();
        final int modificationType = h().getInt("modificationType");
        // A nickname that is absent or stored as null becomes an empty field.
        String currentNick = h().getString("currentNick", "");

        String title;
        View dialogView = inflater.inflate(R.layout.trip_name_dialog, null);

        final EditText etNick = (EditText) dialogView.findViewById(R.id.etTripNick);
        etNick.setText(currentNick);
        ImageButton bLeft = (ImageButton) dialogView.findViewById(R.id.bLeft);
        bLeft.setOnClickListener(new DismissListener(this));
        ImageButton bCenter = (ImageButton) dialogView.findViewById(R.id.bCenter);
        // The center button removes the favorite and is visible only in edit mode; the right
        // button saves whatever is in etNick when it is clicked, not the text shown here at
        // creation.
        bCenter.setOnClickListener(new RemoveFavoriteListener(this));
        ImageButton bRight = (ImageButton) dialogView.findViewById(R.id.bRight);
        bRight.setOnClickListener(new SaveNickListener(this, etNick));

        // Example: modificationType 1 gives the title "Edit Favorite", a visible remove button and
        // a back arrow on the left; 0 or any other value hides the remove button and shows a clear
        // icon on the left.
        switch (modificationType) {
            case 1:
                title = "Edit Favorite";
                bCenter.setVisibility(View.VISIBLE);
                bLeft.setImageResource(R.drawable.ic_arrow_back_black_24dp);
                break;
            case 0:
            default:
                title = "New Favorite";
                bCenter.setVisibility(View.GONE);
                bLeft.setImageResource(R.drawable.ic_clear_black_24dp);
                break;
        }

        builder.setView(dialogView)
                .setIcon(R.drawable.star_icon_fill)
                .setTitle(title);

        return builder.create();
    }
}
