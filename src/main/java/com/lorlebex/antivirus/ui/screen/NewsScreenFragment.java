package com.lorlebex.antivirus.ui.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlebex.antivirus.data.ThreatReport;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.news.NewsRequest;
import com.lorlebex.antivirus.task.news.NewsTask;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.text.DateFormat;

/**
 * Threat news from the server: one row per report, with its image, date, subject and tagline.
 */
public final class NewsScreenFragment extends BaseScreen {
    View rootView;
    LinearLayout newsList;
    LayoutInflater inflater;

    @Override
    public final String getScreenName() {
        return AppScreen.NewsScreen.title;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        ((ActivityMain) getActivity()).setToolbarColor(getResources().getColor(R.color.colorSafeBlue));
        setupScreen();
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        newsList = (LinearLayout) rootView.findViewById(R.id.ll_news);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        TaskManager.getInstance().submit(new NewsTask(new NewsRequest("NewsEvent")));
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public final void onEventMainThread(NewsRequest event) {
        newsList.removeAllViews();
        for (ThreatReport report : event.getItems()) {
            View row = inflater.inflate(R.layout.row_news_item, newsList, false);
            Picasso.with(getActivity()).load(report.getImageUrl()).into((ImageView) row.findViewById(R.id.iv_news_image));
            ((CustomTextView) row.findViewById(R.id.tv_date)).setText(DateFormat.getDateInstance().format(report.getDate()));
            ((CustomTextView) row.findViewById(R.id.tv_title)).setText(report.getSubject());
            ((CustomTextView) row.findViewById(R.id.tv_content)).setText(report.getTagline());
            newsList.addView(row);
        }
    }
}
