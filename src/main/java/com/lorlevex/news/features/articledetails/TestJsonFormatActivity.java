/*
 * Lists content for one article id in a vertical RecyclerView through ContentAdapter. onCreate
 * reads the id and builds the list. It obtains ArticleRepositoryHolder, and it builds an
 * AccountViewModel through ManagementViewModelFactory. It creates a PlaySubscriptionDao over the
 * items list, then observes the account repository and article LiveData with the shown observer
 * classes.
 */
package com.lorlevex.news.features.articledetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;

import app.support.ViewModelHolder;
import app.support.PlaySubscriptionDao;

import java.util.ArrayList;

import app.core.AppComponents;

import account.ManagementViewModelFactory;
import account.AccountViewModel;

import app.article.ContentAdapter;
import app.article.ArticleObserver2;
import app.article.ArticleRepositoryHolder;

import app.player2.ResultObserver;

public class TestJsonFormatActivity extends AppCompatActivity {

    public static final int NO_VALUE = 0;
    public RecyclerView contentList;
    public ContentAdapter adapter;
    public long articleId;

    public final ArrayList<Object> items = new ArrayList<>();
    public ArticleRepositoryHolder viewModel;
    public AccountViewModel testViewModel;

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_json_format);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        // The id is -1 when no article id is passed.
        articleId = intent.getLongExtra("extra_article_id", -1L);

        contentList = (RecyclerView) findViewById(R.id.content_list);
        contentList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ContentAdapter(this);
        contentList.setAdapter(adapter);


        viewModel = new ViewModelHolder(this).get(ArticleRepositoryHolder.class);

        AppComponents appComponents = AppComponents.getInstance(this);
        // The factory is given the application, the local repository and 0 in order to build the
        // AccountViewModel.
        testViewModel = new ViewModelHolder(this,
                new ManagementViewModelFactory(getApplication(), appComponents.localRepository, 0))
                .get(AccountViewModel.class);
        PlaySubscriptionDao p = new PlaySubscriptionDao(this,items);
        // Both observers are bound to this activity's lifecycle, so LiveData stops delivering to
        // them after destroy.
        testViewModel.accountRepository.liveData.observe(this, new ResultObserver(this,3));
        viewModel.articleLiveData.observe(this, new ArticleObserver2(this,3));
    }
}
