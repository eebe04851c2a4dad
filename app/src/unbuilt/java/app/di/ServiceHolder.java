/*
 * Wraps the ServiceFactory that created it; that factory's case 0 returns it.
 */
package app.di;

public final class ServiceHolder {
    public final ServiceFactory service;

    public ServiceHolder(ServiceFactory service) {
        this.service = service;
    }
}
