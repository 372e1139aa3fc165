package cc.telnovio.eyejack;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import cc.telnovio.eyejack.data.API;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application
{
  public static final long SHORT_ANIM_DURATION = 200;
  public static SharedPreferences prefsEyejack;

  private final OkHttpClient client = new OkHttpClient();
  private Retrofit retrofit;
  private API api;

  @Override public void onCreate()
  {
    super.onCreate();
    prefsEyejack = getSharedPreferences("eyejack", MODE_PRIVATE);
    Hawk.init(this).build();
  }


  /**
   * The listings API, at the "api_url" setting. Callbacks run on the main thread, as the screens
   * that enqueue them expect.
   */
  public API getApi()
  {
    if (api == null)
    {
      Handler main = new Handler(Looper.getMainLooper());
      retrofit = new Retrofit.Builder()
        .baseUrl(prefsEyejack.getString("api_url", getString(R.string.api_url)))
        .client(client)
        .callbackExecutor(main::post)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
      api = retrofit.create(API.class);
    }
    return api;
  }


  private File imageCache() {
    return new File(getCacheDir(), "images");
  }


  /**
   * A clean start (launch, refresh) empties the image cache so images are fetched anew; a return
   * from the background keeps them.
   */
  public void clearCache(boolean cleanStart)
  {
    if (!cleanStart) return;
    File[] files = imageCache().listFiles();
    if (files != null) for (File file : files) file.delete();
  }


  /**
   * Downloads the image at path, relative to the API's base URL, into the image cache in the
   * background unless it is there already.
   */
  public void checkImageStatus(String path)
  {
    HttpUrl url = retrofit.baseUrl().resolve(path);
    if (url == null) return;
    File file = new File(imageCache(), url.encodedPath().substring(1).replace('/', '_'));
    if (file.exists()) return;

    client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
      @Override public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException
      {
        try (ResponseBody body = response.body())
        {
          if (!response.isSuccessful()) return;
          imageCache().mkdirs();
          try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(body.source());
          }
        }
      }

      @Override public void onFailure(@NonNull Call call, @NonNull IOException e) {
        e.printStackTrace();
      }
    });
  }
}
