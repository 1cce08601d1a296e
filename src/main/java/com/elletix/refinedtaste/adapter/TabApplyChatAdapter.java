/*
 * Supplies a two-page pager with the chat list first and system messages second, titled from
 * mTitles; the state pager adapter calls getItem each time it needs to create a page's fragment.
 */
package com.elletix.refinedtaste.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elletix.refinedtaste.view.message.ChatMessagesFragment;
import com.elletix.refinedtaste.view.message.NewSystemMessageFragment;

public class TabApplyChatAdapter extends FragmentStatePagerAdapter {
    /**
     * Its length sets getCount, so the pager asks getItem only for positions 0 and 1 and the
     * trailing null return is not reached through it.
     */
    private String[] mTitles = new String[]{"聊天", "系统消息"};

    private String id;
    private String type;

    public TabApplyChatAdapter(FragmentManager fm) {
        super(fm);
        this.id = id;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ChatMessagesFragment();
        } else if (position == 1) {
            return new NewSystemMessageFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position % mTitles.length];
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
