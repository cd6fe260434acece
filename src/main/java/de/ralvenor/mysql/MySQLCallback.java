/*
 * Guava future callback base that prints failures' stack traces; subclasses supply onSuccess.
 */
package de.ralvenor.mysql;

import com.google.common.util.concurrent.FutureCallback;

public abstract class MySQLCallback<V> implements FutureCallback<V> {

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }
}
