package com.melnelor.dasc.util;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Predicate;

import org.springframework.beans.BeanUtils;

public class BeanUtil {

    /**
     * A new target with the source's properties copied; null in, null out.
     */
    public static <T> T copyProperties(Object source, Class<T> target) throws InstantiationException, IllegalAccessException {
        if (source == null) {
            return null;
        }
        @SuppressWarnings("deprecation")
        T copy = target.newInstance();
        BeanUtils.copyProperties(source, copy);
        return copy;
    }

    /**
     * The first element that matches.
     */
    public static <T> Optional<T> filter(Collection<T> collection, Predicate<T> predicate) {
        return collection.stream().filter(predicate).findFirst();
    }
}
