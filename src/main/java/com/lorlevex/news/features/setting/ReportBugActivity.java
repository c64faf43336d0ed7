/*
 * Runs the bug-report screen: onCreate sets up the toolbar with an up arrow, gets a MediaViewModel
 * through ViewModelHolder and shows a logging switch. The switch starts from the stored "save_log"
 * preference. reportBug makes sure the log folder exists under the app's files directory and
 * builds a dated archive name. It then marks the view model as loading and hands the folder to a
 * TaskRunnable on MainApplication.executor. Finally it watches isLoading through a ResultObserver
 * to react when the background work reports back.
 */
package com.lorlevex.news.features.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.MainApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import listeners.CheckedChangeListener;
import app.player2.ResultObserver;
import app.settings.MediaViewModel;
import app.support.ViewModelHolder;
import tasks.TaskRunnable;

public class ReportBugActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public Switch loggingSwitch;
    public ProgressBar progressBar;
    public MediaViewModel logViewModel;
    public AppPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_bug);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ViewModelHolder modelHolder = new ViewModelHolder(this);
        logViewModel = (MediaViewModel) modelHolder.get(MediaViewModel.class);

        preferences = AppPreferences.getInstance(this);

        loggingSwitch = findViewById(R.id.loggingSwitch);
        progressBar = findViewById(R.id.progressBar);

        // Reads the flag straight from the wrapped SharedPreferences; it is false when the key has
        // never been written.
        boolean logEvent = ((SharedPreferences) preferences.sharedPreferences).getBoolean("save_log", false);
        loggingSwitch.setChecked(logEvent);
        loggingSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // action bar menu behavior
        int id = item.getItemId();

        // The home id is the up arrow enabled in onCreate; the screen closes, but the item is
        // still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void reportBug(View view) {
        Context applicationContext = getApplicationContext();
        String logPath = "eetv/logs";
        // The folder is eetv/logs inside getFilesDir(), so it lives in app-private storage.
        File logFile = new File(applicationContext.getFilesDir(), logPath);
        if (!logFile.exists()) {
            // mkdirs creates any missing parent folders too; its boolean result is not checked.
            logFile.mkdirs();
        }

        String releaseDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The version dots become underscores, so the name has the form
        // NewsTV-log-1_2_1.<yyyyMMdd>.zip, using today's date in the default locale.
        String zipName = "NewsTV-log-" + "1.2.1".replace(".", "_") + "." + releaseDate + ".zip";
        Context archiveContext = getApplicationContext();
        // Loading is switched on before the task is queued, so an observer attached below sees the
        // in-progress state first.
        logViewModel.isLoading.setValue(Boolean.TRUE);
        // Clears any value left in imageUri by an earlier run before the new task starts.
        logViewModel.imageUri = null;
        // the log folder is zipped in the background
        MainApplication.executor.execute(new TaskRunnable(logViewModel, archiveContext, logFile, zipName,
                "ThisIsEetLogs", 6));
        // Removing this screen's observers first keeps repeated taps from stacking one more
        // ResultObserver per call.
        logViewModel.isLoading.removeObservers(this);
        logViewModel.isLoading.observe(this, new ResultObserver(this, 11));
    }
}
