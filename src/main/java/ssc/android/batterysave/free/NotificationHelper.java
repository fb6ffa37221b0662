/*
 * Shows or removes one ongoing status-bar notification under NOTIFICATION_ID. With active true, it
 * builds a custom RemoteViews layout whose tap opens MainMenu. With false, it cancels the
 * notification with the same ID.
 */
package ssc.android.batterysave.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import ssc.android.batterysave.free.gui.MainMenu;

public class NotificationHelper  {
		 
		/**
		 * Shared by notify and cancel, so they address the same notification.
		 */
		public static int NOTIFICATION_ID = 1;
		
		public void setNotification(Context ctx, boolean active) {
					
			NotificationManager notifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			
			if(active) { 
				Notification notification = new Notification();
				notification.icon = R.drawable.notificationicon;
				notification.tickerText = ctx.getResources().getString(R.string.notificationTitle);
				notification.when = Long.MAX_VALUE;
				// Ongoing and no-clear together keep the user from dismissing it while active.
				notification.flags |= Notification.FLAG_ONGOING_EVENT;  
				notification.flags |= Notification.FLAG_NO_CLEAR; 
				
				RemoteViews remoteView = new RemoteViews(ctx.getPackageName(), R.layout.notification);
				 
				
				remoteView.setTextViewText(R.id.notificationHeader, ctx.getResources().getString(R.string.notificationHeader));
				remoteView.setTextViewText(R.id.notificationSummary, ctx.getResources().getString(R.string.notificationSummary));
				 
				remoteView.setImageViewResource(R.id.notificationImg, R.drawable.notificationicon);
				notification.contentView = remoteView;
				
				Intent notificationIntent = new Intent(ctx, MainMenu.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing MainMenu instead of stacking a
				// new one.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
				notification.contentIntent = contentIntent;
				
				// Reusing the same ID replaces any notification already shown rather than adding a
				// second.
				notifyMgr.notify(NOTIFICATION_ID, notification);
			}
			else {
				notifyMgr.cancel(NOTIFICATION_ID);
			}
		}
}
