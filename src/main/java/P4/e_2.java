/*
 * Declares a single method e, which returns another e_2.
 */
package P4;

public interface e_2 {
    e_2 e();
}
