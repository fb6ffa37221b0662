/*
 * Base Activity that adds the shared options menu. It inflates the menu from an XML resource and
 * routes each item: open the Preferences screen, show help, open the app's market page, or offer
 * to save the current settings as user defaults. The dialog builders read resources, which is
 * assigned in onCreateOptionsMenu. Items can only be selected after the menu has been created, so
 * it is set by then.
 */
package ssc.android.batterysave.free.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import ssc.android.batterysave.free.DefaultManager;
import ssc.android.batterysave.free.R;

public class OptionMenu extends Activity
{
	
	/**
	 * Assigned only in onCreateOptionsMenu; used by both dialog builders.
	 */
	private Resources resources;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater(); 
		inflater.inflate(R.xml.optionsmenu, menu); 
		resources = getResources();
		// Returning true lets the menu be shown.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// An unknown item ID matches no case, and the method still returns true.
		switch (item.getItemId())
		{
			
		case R.id.menuOptions : 
		{
			Intent prefIntent =  new Intent(this, Preferences.class);
            startActivity(prefIntent);
            break;
		}
		
		case R.id.menuHelp :
		{
			setHelpDialog();
			break;
		}
		
		case R.id.menuMarket :
		{
			Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            // The market: scheme opens the store's details page for the given package name.
            i.setData(Uri.parse("market://details?id=ssc.android.batterysave"));
            startActivity(i);
            break;
		}		
		
		case R.id.menuDefault :
		{
			setDefaultDialog();
			break;
		}
		}
		return true;
	}
	
	
	private void setHelpDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(resources.getString(R.string.helpTitle));

		String help = resources.getString(R.string.helpContent);
		builder.setMessage(help);
		
		// setCancelable(false) means the back key does not close the dialog, so only the Ok button
		// dismisses it.
		builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
		           public void onClick(DialogInterface dialog, int id) 
		           {
		                dialog.cancel();
		           }
		      });

		AlertDialog alert = builder.create();

		alert.show();
	}

		
	/**
	 * Confirm dialog: the positive button stores the current settings through
	 * DefaultManager.saveUserDefaults, and the negative button just closes the dialog.
	 */
	private void setDefaultDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(resources.getString(R.string.defaultTitle));
		builder.setMessage(resources.getString(R.string.defaultContent));

		builder.setPositiveButton(resources.getString(R.string.defaultPosButtonText), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// save current settings as User Default settings
				DefaultManager.saveUserDefaults(getApplicationContext());
			}
		});

		builder.setNegativeButton(resources.getString(R.string.defaultNegButtonText), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// cancel function
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
    }
	

	
}
