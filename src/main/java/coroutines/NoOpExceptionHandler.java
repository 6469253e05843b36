package coroutines;

import contexts.AbstractElement;
import contexts.ExecutionContext;

import jobs.ExceptionHandler;

/**
 * Registered under ExceptionHandler.KEY; every exception passed in is dropped, so nothing gets
 * reported.
 */
public final class NoOpExceptionHandler extends AbstractElement implements ExceptionHandler {
    private volatile Object _preHandler = this;

    public  NoOpExceptionHandler() {
        super(ExceptionHandler.KEY);
    }
    
    @Override
    public  void handleException(ExecutionContext context, Throwable exception) {
        // do nothing
    }
}
