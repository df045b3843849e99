package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.Manifest;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.galverex.optimus.mp3musicplayer.R;

/**
 * Lists the contacts; the one clicked gets the intent data (a ringtone Uri) as its ringtone.
 */
public class ChooseContactActivity extends ListActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED))
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 0);
        else
            showContacts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted)
            showContacts();
        else
            finish();
    }

    private void showContacts()
    {
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                getContentResolver().query(Contacts.CONTENT_URI, new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, Contacts.DISPLAY_NAME),
                new String[]{Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        ContentValues values = new ContentValues();
        values.put(Contacts.CUSTOM_RINGTONE, getIntent().getData().toString());
        getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI, id), values, null, null);
        Toast.makeText(this, R.string.ringdroid_contact_set, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        if (getListAdapter() != null)
            ((CursorAdapter) getListAdapter()).changeCursor(null);
        super.onDestroy();
    }
}
