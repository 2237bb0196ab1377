/*
 * Loads an ad image in the background. doInBackground downloads the URL held by the AdInfo and
 * decodes it into that AdInfo's bitmap. onPostExecute then runs on the UI thread, cancels the
 * progress dialog and posts ShowSuccessTask or ShowErrorTask to the loader's handler. The callback
 * is notified only on success.
 */
package cn.waps.core;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, AdInfo>
{
  final AdLoader loader;
  OnLoadListener callback;
  Dialog progressDialog;
  AdInfo info;
  int position;

  ImageLoadTask(AdLoader loader, OnLoadListener callback, Dialog progressDialog, AdInfo info, int position)
  {
    this.loader = loader;
    this.callback = callback;
    this.progressDialog = progressDialog;
    this.info = info;
    this.position = position;
  }

  /**
   * The urls argument is ignored. Any download or decode failure is printed and leaves the bitmap
   * unset, and the same info object is still returned.
   */
  protected AdInfo downloadImage(String[] urls)
  {

    InputStream is = null;
    try
    {
      String imageUrl = this.info.getImageUrl();
      is = new URL(imageUrl).openStream();
      if (is != null)
      {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        this.info.setBitmap(bitmap);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    } finally
    {
      try
      {
        is.close();
      } catch (Exception e)
      {
        e.printStackTrace();
      }

    }
    return this.info;
  }

  protected void onLoadFinished(AdInfo data)
  {
    this.progressDialog.cancel();
    // A null bitmap, from a failed download or a stream that would not decode, selects the error
    // path.
    if (data.getBitmap() != null)
    {
      this.loader.handler.post(new ShowSuccessTask(this));
      this.callback.onLoad(new LoadCallback(this));
    } else
    {
      this.loader.handler.post(new ShowErrorTask(this));
    }
  }

  @Override
  protected AdInfo doInBackground(String... params)
  {
    return downloadImage(params);
  }

  @Override
  protected void onPostExecute(AdInfo param)
  {
    onLoadFinished(param);
  }
}
