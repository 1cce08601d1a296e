/*
 * Inflates a fixed layout into its container and has no data binding or behaviour of its own.
 */
package com.elletix.refinedtaste.view.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elletix.refinedtaste.R;

/**
 * 聊天页底部"更多"面板：聊天须知
 */
public class NoticeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }
}
