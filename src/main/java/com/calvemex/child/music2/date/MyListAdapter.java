/*
 * Feeds a list of Books into a list view. Each row is inflated from main_list_item and filled with
 * the book's asset image, name and info text. The list is kept by reference, not copied, so the
 * caller's later edits to it are what the adapter reads.
 */
package com.calvemex.child.music2.date;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvemex.child.music2.R;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter
{
  private Activity activity = null;
  private ArrayList<Books> books = null;

  public MyListAdapter(Activity paramActivity, ArrayList<Books> paramArrayList)
  {
    this.books = paramArrayList;
    this.activity = paramActivity;
  }

  public int getCount()
  {
    // A null list counts as empty, so the list view asks getView for no rows.
    if (this.books == null)
      return 0;

    return this.books.size();
  }

  public Object getItem(int paramInt)
  {
    if (this.books == null)
      return null;

    return this.books.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    // The row position doubles as its id, so ids do not follow a book if the list is reordered.
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewCatch viewCatch = new ViewCatch();

    // A new row view is inflated on every call; the recycled view is not reused.
    LayoutInflater layoutInflater = this.activity.getLayoutInflater();
    paramView = layoutInflater.inflate(R.layout.main_list_item, null);

    viewCatch.icon = ((ImageView)paramView.findViewById(R.id.img));
    viewCatch.title = ((TextView)paramView.findViewById(R.id.title));
    viewCatch.info = ((TextView)paramView.findViewById(R.id.info));

    // The image is decoded from the assets file named by getImg on every call; a missing file
    // still gives a BitmapDrawable, one with no bitmap.
    viewCatch.icon.setBackgroundDrawable(Tool
      .getDrawableFromAssetsFile(this.activity, this.books.get(paramInt).getImg()));
    viewCatch.title.setText(this.books.get(paramInt).getBname());
    viewCatch.info.setText(this.books.get(paramInt).getInfo());

    return paramView;
  }

  private class ViewCatch
  {
    ImageView icon = null;
    TextView info = null;
    TextView title = null;

    private ViewCatch()
    {
    }
  }
}
