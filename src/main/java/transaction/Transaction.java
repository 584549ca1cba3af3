package transaction;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowLog;

/**
 * Immutable once built: all state is copied from a Builder. The step does not run on build;
 * execute() runs it, and register() hands the transaction to the engine's registry.
 */
public final class Transaction {

    /**
     * Created lazily by getMainHandler(); read it through that method.
     */
    public static Handler mainHandler;

    public final DatabaseDefinition engine;

    /**
     * Triggered when step is complete
     * {@code null} to ignore it.
     */
    @Nullable public final CompleteListener successListener;

    @Nullable public final ErrorListener errorListener;

    public final Step step;

    /**
     * The tag of the transaction
     */
    @Nullable public final String tag;

    public final boolean persistent;
    public final boolean immediate;

    public Transaction(Builder builder) {
        engine = builder.engine;
        errorListener = builder.errorListener;
        successListener = builder.successListener;
        step = builder.step;
        tag = builder.tag;
        persistent = builder.persistent;
        immediate = Builder.isImmediate(builder);
    }

    /**
     * Listeners posted through this handler run on the main thread, after execute() has returned.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public void unregister() {
        engine.getRegistry().unregister(this);
    }

    @Nullable public ErrorListener getErrorListener() {
        return errorListener;
    }

    public void register() {
        engine.getRegistry().register(this);
    }

    /**
     * Executes the transaction's step and notifies the listeners.
     *
     */
    public void execute() {
        try {
            // A persistent transaction hands its step to the engine; otherwise the step runs at
            // once against the engine's database on the calling thread.
            if (persistent) {
                engine.persist(step);
            } else {
                step.execute(engine.getDatabase());
            }

            // Reached only if the step did not throw.
            if (successListener != null) {
                if (immediate) {
                    // In immediate mode onComplete runs on the calling thread. If it throws, the
                    // catch below reports that exception to errorListener as a failure.
                    successListener.onComplete(this);
                } else {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            successListener.onComplete(Transaction.this);
                        }
                    });
                }
            }
        } catch (final Throwable throwable) {
            // Every failure is logged first, whether or not a listener exists.
            FlowLog.logError(throwable);
            // With no errorListener, the failure propagates to the caller of execute(), wrapped in
            // a RuntimeException.
            if (errorListener == null) {
                throw new RuntimeException("An exception occurred while executing a transaction", throwable);
            }

            if (immediate) {
                errorListener.onError(this, throwable);
            } else {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(Transaction.this, throwable);
                    }
                });
            }
        }
    }

    @Nullable public String getTag() {
        return tag;
    }

    @NonNull
    public Builder toBuilder() {
        // Carries over every field, so build() on the result gives an equivalent transaction.
        return new Builder(step, engine)
                .error(errorListener)
                .success(successListener)
                .setTag(tag)
                .setPersistent(persistent)
                .setImmediate(immediate);
    }

    /**
     * Return complete listener
     *
     */
    @Nullable public CompleteListener getSuccessListener() {
        return successListener;
    }

    /**
     * Called once a transaction completes successfully.
     */
    public interface CompleteListener {

        /**
         * Called once a transaction completes successfully.
         *
         * @param transaction The full transaction
         */
        void onComplete(@NonNull Transaction transaction);
    }

    /**
     * Called when a transaction fails to complete.
     */
    public interface ErrorListener {

        /**
         * Called when a transaction fails to complete
         *
         * @param transaction The full transaction
         * @param throwable   The exception that caused the failure
         */
        void onError(@NonNull Transaction transaction, @NonNull Throwable throwable);
    }

    @NonNull public Step getStep() {
        return step;
    }

    /**
     * Defaults: persistent is true and immediate is false, so by default the step goes through the
     * engine and listeners are posted to the main thread.
     */
    public static final class Builder {
        @Nullable public ErrorListener errorListener;
        @Nullable public CompleteListener successListener;
        public final Step step;
        @Nullable public String tag;
        @NonNull public final DatabaseDefinition engine;
        public boolean persistent = true;
        public boolean immediate;

        public static boolean isImmediate(Builder builder) {
            return builder.immediate;
        }

        public Builder(@NonNull Step step, @NonNull DatabaseDefinition engine) {
            this.step = step;
            this.engine = engine;
        }

        /**
         * If true, the step is handed to the engine; otherwise it runs directly on the engine's database.
         *
         */
        @NonNull public Transaction.Builder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        /**
         * Executed when the transaction fails
         *
         * @param errorListener The listener
         * @return The Builder
         */
        @NonNull public Transaction.Builder error(@Nullable ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Builds and registers a transaction.
         */
        public void submit() {
            // Only registers the transaction. Nothing here calls execute().
            build().register();
        }

        /**
         * Executed when the transaction completes successfully
         *
         * @param completeListener The listener
         * @return The Builder
         */
        @NonNull
        public Transaction.Builder success(@Nullable CompleteListener completeListener) {
            this.successListener = completeListener;
            return this;
        }

        /**
         * The tag of the transaction
         *
         */
        @NonNull public Transaction.Builder setTag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * If true, the {@link #successListener} and {@link #errorListener} are executed immediately instead of being posted
         * to the main thread.
         *
         */
        @NonNull
        public Transaction.Builder setImmediate(boolean immediate) {
            this.immediate = immediate;
            return this;
        }

        /**
         * Builds the immutable Transaction
         *
         * @return The built Transaction
         */
        @NonNull
        public Transaction build() {
            return new Transaction(this);
        }
    }
}
