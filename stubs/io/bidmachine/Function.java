// Stand-in for the BidMachine function type used to map read values.
package io.bidmachine;

public interface Function<F, T> {
    T apply(F value) throws Exception;
}
