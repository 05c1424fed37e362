/*
 * Save-button handler for FavoriteDialog that renames the MainActivity's selected place from the
 * text field. It then calls saveFavorite and the dialog's a method.
 */
package me.zallarex.sendtosync.fragments;

import android.view.View;
import android.widget.EditText;

import me.zallarex.sendtosync.activities.MainActivity;

class SaveNickListener implements View.OnClickListener {
    final FavoriteDialog dialog;
    final EditText nickInput;

    SaveNickListener(FavoriteDialog dialog, EditText nickInput) {
        this.dialog = dialog;
        this.nickInput = nickInput;
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only input keeps the existing name, yet saveFavorite still runs;
        // other text is stored untrimmed, so " Home " keeps its spaces.
        if (!nickInput.getText().toString().trim().isEmpty())
            ((MainActivity) dialog.i()).getSelected().setName(nickInput.getText().toString());
        ((MainActivity) dialog.i()).saveFavorite();
        dialog.a();
    }
}
