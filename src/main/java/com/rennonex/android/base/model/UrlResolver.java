/*
 * Picks the service base URL for an environment and lets a system property override every
 * environment.
 */
package com.rennonex.android.base.model;

class UrlResolver implements ServerUrlProvider {

    @Override
    public String getBaseUrl(Environment2 environment) {
        // The system property "mynovo.service.url" points every environment elsewhere, e.g. at
        // this machine.
        String baseUrlA = System.getProperty("mynovo.service.url");
        // A non-null property value is returned exactly as given, with no trailing slash added.
        if (baseUrlA != null) {
            return baseUrlA;
        }
        // Each URL ends in a slash because callers append the operation name directly, as in base
        // + "Authenticate"; a null environment throws NullPointerException here.
        switch (environment) {
            case TEST:
                baseUrlA = "http://test-service.vendor.example/Nrgs/ServiceProvider/Service/MobileService.svc/";
                break;
            case ALPHA:
                baseUrlA = "https://staging-service.vendor.example/ALPHA1/ServiceProvider/Service/MobileService.svc/";
                break;
            case BETA:
                baseUrlA = "https://staging-service.vendor.example/BETA1/ServiceProvider/Service/MobileService.svc/";
                break;
            case STAGING:
                baseUrlA = "https://staging-service.vendor.example/Nrgs/ServiceProvider/Service/MobileService.svc/";
                break;
            case LIVE:
                baseUrlA = "https://live-service.vendor.example/Nrgs/ServiceProvider/Service/MobileService.svc/";
                break;
        }
        return baseUrlA;
    }
}
