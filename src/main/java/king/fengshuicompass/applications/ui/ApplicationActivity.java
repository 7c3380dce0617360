/*
 * Fetches applications from a web service and lists them in a ListView built in code. onCreate
 * wires the list and its click handler, then sends one asynchronous Retrofit request carrying the
 * app's own package name, with Gson parsing the answer. The callback moves to the main thread and
 * appends each application to the applications list and, as a text row, to the adapter, so a
 * clicked position indexes both. A failed call or an error status only shows a toast.
 */
package king.fengshuicompass.applications.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import king.fengshuicompass.R;
import king.fengshuicompass.applications.model.Application;
import king.fengshuicompass.applications.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the other applications that the more-apps server names; picking one opens its store page.
 */
public class ApplicationActivity extends Activity {

    /**
     * Public and non-final so it can be replaced after the activity object exists but before
     * onCreate builds the client; Retrofit rejects a base URL that does not end in "/".
     */
    public String BASE_URL = "http://localhost:8099/";
    /**
     * Filled in step with the adapter rows, so a row's position is also the index of its
     * application here.
     */
    private final List<Application> applications = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + applications.get(position).packageId)));
            }
        });
        setContentView(listView);

        ApiService apiService = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // Off Android, Retrofit calls back on OkHttp's thread, so the list is updated on the main one.
        apiService.getApplications(getPackageName()).enqueue(new Callback<List<Application>>() {
            @Override
            public void onResponse(Call<List<Application>> call, final Response<List<Application>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error status such as 500 takes this branch: no row is added and the
                        // activity stays open.
                        if (!response.isSuccessful()) {
                            showFailure();
                            return;
                        }
                        for (Application application : response.body()) {
                            applications.add(application);
                            adapter.add(application.name + "\n" + application.description);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<List<Application>> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailure();
                    }
                });
            }
        });
    }

    private void showFailure() {
        Toast.makeText(this, R.string.load_failed, Toast.LENGTH_LONG).show();
    }
}
