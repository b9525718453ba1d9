/*
 * Wraps a list of TextContainer objects so that a for-each loop visits them from last to first. It
 * holds the same list it was given, not a copy.
 */
package com.dalrolor;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReverseContainer<T> implements Iterable<TextContainer> {
    private final List<TextContainer> original;


    public Iterator<TextContainer> iterator() {
        // Starting at size() puts the cursor after the last element, so the first previous()
        // returns the last item. An empty list makes hasNext() false at once, and remove() deletes
        // from the wrapped list.
        final ListIterator<TextContainer> i = original.listIterator(original.size());

        return new Iterator<TextContainer>() {
            public boolean hasNext() { return i.hasPrevious(); }
            public TextContainer next() { return i.previous(); }
            public void remove() { i.remove(); }
        };
    }

    public ReverseContainer(List<TextContainer> l){
        original=l;}
     public static <T> ReverseContainer<T> reversed(List <TextContainer> original ){
         return new ReverseContainer<T>(original);
    }

}
