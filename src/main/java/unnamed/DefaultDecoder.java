/*
 * Empty concrete decoder that decode returns when no specific decoder was built.
 */
package unnamed;

final class DefaultDecoder extends BaseDecoder {
    DefaultDecoder() {
    }
}
