package com.rennonex.android.base.model;

/**
 * Resolves the base URLs of the services used by the {@link ServiceClient} class.
 */
public interface ServerUrlProvider {

    /**
     * Resolves the according base URL to be used by the ServiceClient instance.
     *
     * @param environment Target environment
     * @return the according base URL to the service
     */
    String getBaseUrl(Environment2 environment);

}
