// Stand-in for the billing library's function type (one value mapped to another).
package util;

public interface Mapper {
    Object apply(Object obj);
}
