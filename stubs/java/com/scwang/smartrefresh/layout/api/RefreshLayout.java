// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (scwang90), written from the app's
// callers: only the type handed to the refresh and load-more listeners; SmartRefreshLayout is one.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
