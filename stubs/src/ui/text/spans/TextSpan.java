// Stand-in for a span-builder utility (ui.text.spans): one style, wrapping an Android span object.
package ui.text.spans;

public class TextSpan {
    final Object span;

    TextSpan(Object span) {
        this.span = span;
    }
}
