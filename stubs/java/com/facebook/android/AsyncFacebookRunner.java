/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner: runs a Facebook object's calls off the
 * calling thread. The project only creates one and implements its listener type, so nothing more
 * is here.
 */
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onFacebookError(FacebookError e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onIOException(IOException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}
}
