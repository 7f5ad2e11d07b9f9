// Stand-in for the YouTube player library (not rebuilt): the player fragment, whose initialize
// answers success with a player once the fragment's (empty) view is created.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;

    public YouTubePlayerFragment() {
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Answered only at the next view creation, unlike the library.
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        // A fragment the system recreates was never initialized, so it gets no player.
        if (listener != null) {
            listener.onInitializationSuccess(this, new LocalPlayer(), false);
            listener = null;
        }
        return view;
    }
}
