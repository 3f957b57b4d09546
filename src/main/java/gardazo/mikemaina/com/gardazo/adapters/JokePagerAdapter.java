/*
 * Feeds the joke pager with one JokePageFragment per joke, built anew in getItem. Each fragment
 * gets the joke itself plus its content and title as arguments, and the same completion listener,
 * which JokePageFragment calls once its rating hint has faded.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.callbacks.OnCompletedListener;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

public class JokePagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<SmsMessage> jokes;
    OnCompletedListener listener;

    public JokePagerAdapter(Context context, FragmentManager fm, ArrayList<SmsMessage> jokes, OnCompletedListener listener) {
        super(fm);
        this.jokes = jokes;

        this.listener = listener;
    }

    @Override
    public int getCount() {
        return jokes.size();
    }

    @Override
    public Fragment getItem(int position) {
        JokePageFragment fragment = new JokePageFragment();
        Bundle args = new Bundle();
        args.putSerializable("object", jokes.get(position));
        args.putString("content", jokes.get(position).getContent());
        args.putString("title", jokes.get(position).getTitle());

        fragment.setArguments(args);
        fragment.setListener(listener);

        return fragment;
    }

    /**
     * Any failure, such as an index out of range, falls back to the first joke; on an empty list
     * that fallback throws as well.
     */
    public SmsMessage getJoke(int index) {
        try {
            return jokes.get(index);
        } catch (Exception e) {
            return jokes.get(0);
        }
    }
}
