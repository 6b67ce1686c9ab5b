package com.galvatro.gospeltrumpet;

import android.widget.Toast;

import com.galvatro.object.Profile;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Handles the rename reply. The server's message is toasted whatever the status, and the edited
 * name stays on screen; an error reply or a failed request shows "Error occured!".
 */
class RenamePlaylistCallback implements Callback<Profile> {

    final PlaylistActivity activity;
    final KProgressHUD progressHUD;

    RenamePlaylistCallback(PlaylistActivity activity, KProgressHUD progressHUD) {
        this.activity = activity;
        this.progressHUD = progressHUD;
    }

    @Override
    public void onResponse(Response<Profile> response, Retrofit retrofit) {
        // The HUD is dismissed first in both outcomes, so it never stays up.
        progressHUD.dismiss();
        if (response.body() == null) {
            Toast.makeText(activity, "Error occured!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (response.body().getStatus().equals("1")) {
            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        progressHUD.dismiss();
        Toast.makeText(activity, "Error occured!", Toast.LENGTH_SHORT).show();
    }
}
