package coroutines;

import jobs.BaseJob;
import jobs.JobScope;

import scopes.ScopeContext;

/**
 * Base for jobs that also act as their own JobScope.
 */
public abstract class AbstractScopedJob extends BaseJob implements JobScope {

    public AbstractScopedJob(ScopeContext context) {
        this();
    }

    private AbstractScopedJob() {}
}
