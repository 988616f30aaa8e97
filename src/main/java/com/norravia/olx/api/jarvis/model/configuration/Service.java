/*
 * Named endpoint definition that is either URI-based (name and uri) or host-based (name, hostname
 * and domain), depending on which constructor is used; the fields of the other form stay null.
 * Catalog indexes services by name, and the constants give the names compared against that key.
 */
package com.norravia.olx.api.jarvis.model.configuration;

public class Service {
    /**
     * Names used as lookup keys, as in getService(Service.API).
     */
    public static final String API = "api";
    public static final String API_V2 = "api-v2";
    public static final String IMAGES = "images";
    public static final String CHAT = "chat";

    private String name;
    private String uri;
    private String hostname;
    private String domain;

    public Service(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public Service(String name, String hostname, String domain) {
        this.name = name;
        this.hostname = hostname;
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getHostname() {
        return hostname;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Service service = (Service) o;

        // Null-safe comparison of all four fields, so two services with the same name but
        // different uri values are not equal.
        return !(name != null ? !name.equals(service.name) : service.name != null) && !(uri != null ? !uri.equals(service.uri) : service.uri != null) && !(hostname != null ? !hostname.equals(service.hostname) : service.hostname != null) && !(domain != null ? !domain.equals(service.domain) : service.domain != null);

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + (hostname != null ? hostname.hashCode() : 0);
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Gives the uri for the URI-based form and the hostname for the host-based form; domain is
        // never included.
        return (uri != null) ? uri : hostname;
    }
}
