// Stand-in for the afinal library's AjaxCallBack (not served by any registry):
// the result callbacks of a FinalHttp request, delivered on the calling thread's looper.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	public AjaxCallBack() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
