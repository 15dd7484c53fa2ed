// Stand-in for xUtils 2.x HttpHandler, written from the app's callers: the app only names the type
// (a download's handle); nothing in it is called.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
