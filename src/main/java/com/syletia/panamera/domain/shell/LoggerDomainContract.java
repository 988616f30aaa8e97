package com.syletia.panamera.domain.shell;

/** The app's log, as the domain layer reports what it caught. */
public interface LoggerDomainContract {

    void logException(Throwable throwable);
}
