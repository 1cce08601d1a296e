// Stand-in for the emojicon library (not served; a UI widget): a grid of emoji characters; a tap
// goes to the activity when it is an OnEmojiconClickedListener.
package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {

    /**
     * One fixed grid of 24 emoji replaces the library's paged emoji categories.
     */
    static final String[] EMOJI = {"😀", "😁", "😂", "😊", "😍", "😘", "😜", "😎", "😢", "😭", "😡", "😱",
            "👍", "👎", "👏", "🙏", "💪", "👌", "❤", "💔", "🌹", "🎉", "🎁", "☕"};

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(6);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, EMOJI) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(new Emojicon(EMOJI[position]));
                }
            }
        });
        return grid;
    }
}
