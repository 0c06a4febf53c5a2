/*
 * Exposes a response's success flag alongside its list of typed items.
 */
package com.drasalin.interfaces;

import java.util.List;

public interface IPullToRefreshResponse<T> {
    public boolean isSuccess();

    public List<T> getList();
}
