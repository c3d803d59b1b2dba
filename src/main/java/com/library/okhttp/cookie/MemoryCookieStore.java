/*
 * Cookie jar that OkHttp calls on each request and response. Cookies live in one list guarded by
 * the instance lock, and expired ones are dropped lazily when requests look them up.
 */
package com.library.okhttp.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存中的 Cookie，进程结束即丢失
 */
public class MemoryCookieStore implements CookieJar {

    private final List<Cookie> mCookieList = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // 同名、同域、同路径的旧 Cookie 被替换
            Iterator<Cookie> iterator = mCookieList.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                // A response setting session=b for the same domain and path removes the stored
                // session=a before the new one is added.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            mCookieList.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> iterator = mCookieList.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // OkHttp gives session cookies a far-future expiry, so they stay until removeAll.
            if (cookie.expiresAt() < now) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * 清除所有 Cookie
     */
    public synchronized void removeAll() {
        mCookieList.clear();
    }
}
