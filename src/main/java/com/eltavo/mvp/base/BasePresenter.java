/*
 * Base presenter that holds its view through a WeakReference, so the view is not kept alive by it.
 * Subscriptions go in a CompositeDisposable that onDestroy disposes.
 */
package com.eltavo.mvp.base;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<T extends HasIntent> {
	protected CompositeDisposable disposable;
	public String tag;
	public WeakReference<T> viewRef;

	public void attachView(T view) {
		this.viewRef = new WeakReference<>(view);
		tag = getClass().getSimpleName();
		// disposable is null until attachView runs, and each attach replaces it with a new one.
		disposable = new CompositeDisposable();
	}

	public abstract void init();

	public void onActivityResult(int requestCode, int resultCode, Intent intent){}

	public void onDestroy() {
		if (disposable != null) {
			disposable.dispose();
		}
	}

	public void detachView() {
		if (viewRef != null) {
			viewRef.clear();
			viewRef = null;
		}
	}

	protected void onNewIntent(Intent intent){}

	public void onSaveState(Bundle outState){}

	public void onPause(){}

	public void onRestart(){}

	public void onResume2(){}

	public void onStart(){}

	public void onStop(){}

}
