/*
 * The bus is keyed by tag. register adds a fresh subject to that tag's list and returns a typed
 * view of it, and post pushes the raw event into every subject listed under the tag.
 */
package com.fenlarix.ldys.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Events posted under a tag reach every observable registered with that tag and a matching class.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();
    private final Map<Object, List<PublishSubject<Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return instance;
    }

    /**
     * Synchronized so that two first registrations for the same tag can't each create a list,
     * which would leave one subject unreachable.
     */
    public synchronized <T> Observable<T> register(Object tag, Class<T> type) {
        List<PublishSubject<Object>> list = subjects.get(tag);
        if (list == null) {
            // A copy-on-write list lets post iterate over it while another thread registers.
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        PublishSubject<Object> subject = PublishSubject.create();
        list.add(subject);
        // ofType drops events that aren't instances of type, so each subscriber sees only posts of
        // its class.
        return subject.ofType(type);
    }

    public void post(Object tag, Object event) {
        // A tag that was never registered has no list, and its event is dropped.
        List<PublishSubject<Object>> list = subjects.get(tag);
        if (list != null) {
            for (PublishSubject<Object> subject : list) {
                subject.onNext(event);
            }
        }
    }
}
