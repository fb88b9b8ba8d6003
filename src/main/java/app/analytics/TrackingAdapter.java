/*
 * TrackingAdapter is the base for tracking adapters. It holds an active flag that subclasses set
 * and getActive reads, plus empty event hooks for them to override.
 */
package app.analytics;

import com.nf.adapter.BaseAdapter;
import com.nf.util.NFBundle;

import bundle.BundleListener;

public class TrackingAdapter extends BaseAdapter {
	protected boolean active;
	public boolean getActive() {
		return active;
	}
	public void onNamedEvent(String eventName){}
	public void onBundleEvent(BundleListener bundleListener){}
	public void onBundleReceived(String eventName, NFBundle bundle){}
}
