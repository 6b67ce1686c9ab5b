/*
 * Handles the server reply to a playlist delete request sent from PlaylistActivity. The HUD is
 * dismissed first on every path. A status of "1" closes the activity, and any other status toasts
 * the server's message. A null body toasts a fixed error, and a failed request only dismisses the
 * HUD and leaves the screen as it was.
 */
package com.galvatro.gospeltrumpet;

import android.widget.Toast;

import com.galvatro.object.Profile;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

class DeletePlaylistCallback implements Callback<Profile> {

    final PlaylistActivity activity;
    final KProgressHUD progressHUD;

    DeletePlaylistCallback(PlaylistActivity activity, KProgressHUD progressHUD) {
        this.activity = activity;
        this.progressHUD = progressHUD;
    }

    @Override
    public void onResponse(Response<Profile> response, Retrofit retrofit) {
        progressHUD.dismiss();
        if (response.body() == null) {
            Toast.makeText(activity, "Error occured!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (response.body().getStatus().equals("1")) {
            activity.finish();
        } else {
            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        progressHUD.dismiss();
    }
}
