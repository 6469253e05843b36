package coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Registered under CoroutineExceptionHandler.Key; every exception passed in is dropped, so
 * nothing gets reported.
 */
public final class NoOpExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private volatile Object _preHandler = this;

    public  NoOpExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }
    
    @Override
    public  void handleException(CoroutineContext context, Throwable exception) {
        // do nothing
    }
}
