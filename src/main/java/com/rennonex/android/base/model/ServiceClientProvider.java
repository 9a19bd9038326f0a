package com.rennonex.android.base.model;

/**
 * Defines an interface for providing the {@link ServiceClient} instance.
 */
public interface ServiceClientProvider {
    /**
     * Retrieves the {@link ServiceClient} instance.
     * @return {@link ServiceClient} instance
     */
    public ServiceClient getServiceClient();
}
