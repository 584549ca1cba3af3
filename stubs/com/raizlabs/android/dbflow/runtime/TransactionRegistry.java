// Stand-in for DBFlow written for this app: runs registered transactions one by one on a background thread.
package com.raizlabs.android.dbflow.runtime;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import transaction.Transaction;

public class TransactionRegistry {

    private final Set<Transaction> pending = Collections.synchronizedSet(new LinkedHashSet<Transaction>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void register(final Transaction transaction) {
        pending.add(transaction);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pending.remove(transaction)) {
                    transaction.execute();
                }
            }
        });
    }

    /**
     * A transaction that has not started yet does not run.
     */
    public void unregister(Transaction transaction) {
        pending.remove(transaction);
    }
}
