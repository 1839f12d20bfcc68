package de.lansavik.junit.evaluation.collectors;

import de.lansavik.junit.base.ITraceRules;
import de.lansavik.junit.conditional.Natural;
import de.lansavik.junit.evaluation.exceptions.EvalFormatException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiFunction;

/**
 * {@link Collected} speichert {@link ICollectorItem}-Instanzen in
 * Einfügereihenfolge und implementiert nachfolgende Operationen, die jeweils
 * eine neue oder die eigene {@link ICollected}-Instanz zurückgeben.
 * 
 * <pre>
 * {@link #unique()}: Wähle alle Einträge ohne Duplikate.
 * {@link #multiple()}: Wähle alle Einträge mit Duplikaten.
 * {@link #multipleKeys()}: Liefere die Schlüssel aller Einträge mit Duplikaten.
 * {@link #section(int)}: Wähle alle Einträge ab einschließlich der Position.
 * {@link #section(int, int)}: Wähle alle Einträge ab einschließlich der Startposition bis ausschließlich der Endposition.
 * {@link #section(java.lang.String, java.lang.Object...)}: Wähle alle Einträge an den durch {@link Natural} bestimmten Positionen.
 * {@link #sort()}: Sortiere die Einträge natürlich nach Schlüsseln.
 * {@link #sortByKey(Comparator)}: Sortiere die Einträge durch Schlüssel.
 * {@link #sortByValue(Comparator)}: Sortiere die Einträge durch Werte.
 * {@link #with(Object...)}: Wähle alle Einträge mit den übergebenen Schlüsseln.
 * {@link #with(Iterable)}: Wähle alle Einträge mit den übergebenen Schlüsseln.
 * {@link #withOut(Object...)}: Wähle alle Einträge ohne die übergebenen Schlüssel.
 * {@link #withOut(Iterable)}: Wähle alle Einträge ohne die übergebenen Schlüssel.
 * </pre>
 * 
 * Jeder Eintrag besitzt eine "presentation", die mit
 * {@link #useFormat(Locale, String)} über
 * {@linkplain String#format(Locale, String, Object...)} neu gebildet werden
 * kann.
 * 
 */

public class Collected<K, V> implements Iterable<ICollectorItem<K, V>>, ICollected<K, V> {
	public static final String NULL_ENTRY = "<null>";
	public static final String NO_ENTRY = "<Kein Eintrag>";

	/**
	 * This walks the live key set. Changing the map while iterating fails with
	 * ConcurrentModificationException, and remove() is not supported.
	 */
	private class CollectedIterator implements Iterator<ICollectorItem<K, V>> {
		Iterator<K> keyIterator;

		private CollectedIterator() {
			this.keyIterator = map.keySet().iterator();
		}

		@Override
		public boolean hasNext() {
			return keyIterator.hasNext();
		}

		@Override
		public ICollectorItem<K, V> next() {
			return map.get(keyIterator.next());
		}
	}

	/**
	 * Every view, section and iteration reports entries in this map's insertion order. Each key
	 * keeps only the item put last; earlier items with that key survive only in its duplicate
	 * list.
	 */
	private Map<K, ICollectorItem<K, V>> map = new LinkedHashMap<>();
	private String format;
	private Locale locale;
	private boolean listView = true;

	public Collected(String format, Locale locale) {
		this.format = format;
		this.locale = locale;
	}

	public Collected(Collected<K, V> collected) {
		this(collected.format, collected.locale);
		// This is a shallow copy. The map is new, so removing keys leaves the source intact, but
		// the item instances and their duplicate lists are shared.
		this.map = new LinkedHashMap<K, ICollectorItem<K, V>>(collected.getMap());
	}

	@Override
	public Collected<K, V> blankCollected() {
		return new Collected<>(format, locale);
	}

	@Override
	public ICollectorItem<K, V> put(K identify, Object[] objs, String selectedString) {
		ICollectorItem<K, V> instance = new CollectorItem<>(identify, objs, selectedString);
		addToDupplicates(instance, map.put(identify, instance));
		return instance;
	}

	@Override
	public ICollectorItem<K, V> put(K identify, Object[] objs) {
		// Null parts are not formatted; the presentation becomes NULL_ENTRY. A format that does
		// not fit the parts throws EvalFormatException.
		String str = objs != null ? format(objs) : NULL_ENTRY;
		ICollectorItem<K, V> instance = new CollectorItem<>(identify, objs, str);
		addToDupplicates(instance, map.put(identify, instance));
		return instance;
	}

	/**
	 * Insert an entry via {@link ICollectorItem} instance.
	 *
	 * @param identify
	 *            a key
	 * @param item
	 *            the entry
	 * 
	 * @return The input {@link ICollectorItem} instance, passing.
	 */
	@Override
	public ICollectorItem<K, V> put(K identify, ICollectorItem<K, V> item) {
		// The item instance itself is stored. with, where, section, sort and the set operations
		// except union share instances this way. A later setPresentation or removeDuplicates on a
		// result therefore also changes this collection.
		addToDupplicates(item, map.put(identify, item));
		return item;
	}

	/**
	 * Returns an element identified by a key.
	 *
	 * @param identify
	 *            a key
	 * 
	 * @return The found {@link ICollectorItem} or {@code null}
	 */
	@Override
	public ICollectorItem<K, V> get(K identify) {
		return map.get(identify);
	}

	/**
	 * Returns all entries with the same key. If the found item has duplicates,
	 * its duplicate list is returned, otherwise a list of only this element.
	 *
	 * @param identify
	 *            a key
	 * 
	 * @return All entries with a same key, optional as only one entry.
	 */
	@Override
	public List<ICollectorItem<K, V>> getAll(K identify) {
		ICollectorItem<K, V> item = map.get(identify);
		List<ICollectorItem<K, V>> options = new LinkedList<>();
		if (item != null) {
			if (item.numberOfDuplicates() == 0) {
				options.add(item);
			} else {
				// This returns the shared duplicate list itself, which already holds this item and
				// every earlier one with the key. A missing key gives an empty list.
				options = item.getDuplicates();
			}
		}
		return options;
	}

	@Override
	public ICollected<K, V> useListView(boolean view) {
		listView = view;
		return this;
	}

	/**
	 * Number of elements without duplication.
	 * 
	 * @return Number of entries.
	 */
	@Override
	public int size() {
		return map.size();
	}

	/**
	 * getMap()
	 * 
	 * @return Map in Einfügereihenfolge zu {@link ICollectorItem}-Instanzen mit
	 *         dem Schlüsseltyp K und Datentyp V.
	 */
	@Override
	public Map<K, ICollectorItem<K, V>> getMap() {
		return map;
	}

	/**
	 * Returns the output format of a entries.
	 * 
	 * @return {@linkplain String#format(String, Object...)} format - %Format.
	 */
	@Override
	public String getFormat() {
		return format;
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Returns a set to hold keys.
	 * 
	 * @return Returns a {@link Set} set of a keys.
	 */
	@Override
	public Set<K> getKeys() {
		return map.keySet();
	}

	/**
	 * The current order of a key as {@link List} instance.
	 * 
	 * @return Entry's key sequence list.
	 */
	@Override
	public List<K> keyOrder() {
		return new ArrayList<K>(map.keySet());
	}

	/**
	 * The current order of a value as {@link List} instance <data type "<V>">.
	 * 
	 * @return The data type "<V>" sequence list.
	 */
	@Override
	public List<V> valueOrder() {
		List<V> values = new ArrayList<V>(size());
		for (ICollectorItem<K, V> collect : map.values()) {
			values.add(collect.getObject());
		}
		return values;
	}

	/**
	 * Returns the current order of the entries in {@link #getMap()} as a
	 * {@linkplain List} instance.
	 * 
	 * @return Entry sequence list.
	 */
	@Override
	public List<ICollectorItem<K, V>> entryOrder() {
		return new ArrayList<ICollectorItem<K, V>>(map.values());
	}

	/**
	 * Returns the current order of all formated entries as list.
	 * 
	 * @return sequence list of presentations of a entries.
	 */
	@Override
	public List<String> presentationOrder() {
		List<String> arra = new ArrayList<>(size());
		for (ICollectorItem<K, V> ce : map.values()) {
			arra.add(ce.getPresentation());
		}
		return arra;
	}

	/**
	 * Returns current order of a formated strings as array.
	 * 
	 * @return Array of formated entry strings.
	 */
	@Override
	public String[] presentationOrderAsArray() {
		return presentationOrder().toArray(new String[size()]);
	}

	@Override
	public ICollected<K, V> clear() {
		map.clear();
		return this;
	}

	@Override
	public ITraceRules addToTrace(ITraceRules trace, boolean keyOut) {
		for (ICollectorItem<K, V> ce : this) {
			if (keyOut) {
				trace.add("{%s}: %s", ce.getKey(), ce);
			} else {
				trace.add(ce.toString());
			}
		}
		return trace;
	}

	@Override
	public Map<K, ICollectorItem<K, V>> collected() {
		return map;
	}

	@Override
	public ICollected<K, V> union(ICollected<K, V> other) {
		ICollected<K, V> output = blankCollected();
		for (ICollectorItem<K, V> value : map.values()) {
			// Items are rebuilt from their parts with this collection's format. Their stored
			// objects, custom presentations and earlier duplicates are dropped. A key present on
			// both sides yields a duplicate list with this side's item first.
			output.put(value.getKey(), value.getParts());
		}

		Map<K, ICollectorItem<K, V>> m = other.getMap();
		for (ICollectorItem<K, V> value : m.values()) {
			output.put(value.getKey(), value.getParts());
		}

		return output;
	}

	@Override
	public ICollected<K, V> intersection(ICollected<K, V> other) {
		ICollected<K, V> output = blankCollected();
		for (K key : map.keySet()) {
			if (other.getMap().containsKey(key)) {
				output.put(key, map.get(key));
			}
		}
		return output;
	}

	/**
	 * Returns the entries of this collection whose keys are missing in the other
	 * collection.
	 * 
	 * @param dest
	 *            the collection to compare with
	 * @return 'this \ dest'
	 */
	@Override
	public ICollected<K, V> residual(ICollected<K, V> dest) {
		ICollected<K, V> difference = blankCollected();
		for (K key : map.keySet()) {
			if (!dest.getMap().containsKey(key)) {
				difference.put(key, map.get(key));
			}
		}
		return difference;
	}

	/**
	 * An subset of the original Collected. Member, which are not found at the specified
	 * name, are not included in the new collection.
	 * 
	 * @param keys
	 *            Enumeration of name.
	 * @return {@link Collected}
	 */
	@Override
	public ICollected<K, V> with(@SuppressWarnings("unchecked") K... keys) {
		ICollected<K, V> filter = blankCollected();
		for (K key : keys) {
			if (getMap().containsKey(key)) {
				filter.put(key, map.get(key));
			}
		}
		return filter;
	}

	/**
	 * An subset of the original Collected. Member, which are not found at the specified
	 * name, are not included in the new collection.
	 * 
	 * @param names
	 *            Enumeration of name.
	 * @return {@link Collected}
	 */
	@Override
	public ICollected<K, V> with(Iterable<K> names) {
		ICollected<K, V> range = blankCollected();
		for (K key : names) {
			if (getMap().containsKey(key)) {
				range.put(key, map.get(key));
			}
		}
		return range;
	}

	/**
	 * An subset of the original collection. Member, which are found at the specified Name,
	 * are not included in the new collection.
	 * 
	 * @param names
	 *            Enumeration of name.
	 * @return {@link Collected}
	 */
	@Override
	public ICollected<K, V> withOut(@SuppressWarnings("unchecked") K... names) {
		ICollected<K, V> range = new Collected<>(this);
		for (K key : names) {
			range.getMap().remove(key);
		}
		return range;
	}

	/**
	 * An subset of the original collection. Member, which are found at the specified Name,
	 * are not included in the new collection.
	 * 
	 * @param names
	 *            Enumeration of name.
	 * @return {@link Collected}
	 */
	@Override
	public ICollected<K, V> withOut(Iterable<K> names) {
		ICollected<K, V> range = new Collected<>(this);
		for (K key : names) {
			range.getMap().remove(key);
		}
		return range;
	}

	/**
	 * Returns an {@link ICollected} instance which contains all elements for which
	 * select returns true.
	 * 
	 * @param select
	 *            ICollected&lt;K,&nbsp;V>, ICollectorItem&lt;K,&nbsp;V> -> boolean
	 *            a condition that is applied to each element.
	 * @return A new ICollected instance with the selected entries.
	 */
	@Override
	public ICollected<K, V> where(BiFunction<ICollected<K, V>, ICollectorItem<K, V>, Boolean> select) {
		ICollected<K, V> range = blankCollected();
		for (ICollectorItem<K, V> item : this) {
			if (select.apply(this, item)) {
				range.put(item.getKey(), item);
			}
		}
		return range;
	}

	/**
	 * Selects all entries without duplicates.
	 * 
	 * @return A new ICollected instance with the entries without duplicates.
	 */
	@Override
	public ICollected<K, V> unique() {
		return where((c, it) -> it.numberOfDuplicates() == 0);
	}

	/**
	 * Returns a set of keys of which multiple target values exist.
	 *
	 * @return Found set of a keys.
	 */
	@Override
	public Set<K> multipleKeys() {
		Set<K> multiple = new LinkedHashSet<>();
		for (ICollectorItem<K, V> r : this) {
			if (r.numberOfDuplicates() > 0) {
				multiple.add(r.getKey());
			}
		}
		return multiple;
	}

	@Override
	public ICollected<K, V> multiple() {
		return where((c, it) -> it.numberOfDuplicates() > 0);
	}

	@Override
	public ICollected<K, V> section(int offset) {
		// Integer.MAX_VALUE as the end position keeps everything from offset on.
		return section(offset, Integer.MAX_VALUE);
	}

	@Override
	public ICollected<K, V> section(int offset, int size) {
		int current = 0;
		ICollected<K, V> section = blankCollected();
		for (ICollectorItem<K, V> item : this) {
			// The second argument is an exclusive end position, not a count: section(2, 4) selects
			// positions 2 and 3.
			if (current >= offset && current < size) {
				section.put(item.getKey(), item);
			}
			current++;
		}
		return section;
	}

	@Override
	public ICollected<K, V> section(String naturalPredicate, Object... parms) {
		int currentPos = 0;
		ICollected<K, V> section = blankCollected();
		// The TreeSet sorts the positions and removes repeats. Positions are zero-based. Each one
		// matches once as the walk reaches it, and Long.MAX_VALUE after the last stops further
		// matches.
		Iterator<Natural> it = Natural.build(new TreeSet<Natural>(), naturalPredicate, parms).iterator();
		if (it.hasNext()) {
			long pos = it.next().getLong();
			for (ICollectorItem<K, V> item : this) {
				if (currentPos == pos) {
					section.put(item.getKey(), item);
					pos = it.hasNext() ? it.next().getLong() : Long.MAX_VALUE;
				}
				currentPos++;
			}
		}
		return section;
	}

	/**
	 * Sorts a Map of entries by natural ordering of its keys.
	 * 
	 * @return Returns a new Map with same contain as before in the order of the
	 *         keys
	 */
	@Override
	public ICollected<K, V> sort() {
		// Natural ordering needs comparable keys; a null key throws NullPointerException.
		TreeMap<K, ICollectorItem<K, V>> sorted = new TreeMap<>();
		sorted.putAll(map);
		ICollected<K, V> collected = blankCollected();
		collected.getMap().putAll(sorted);
		return collected;
	}

	/**
	 * Sorts a Map of entries by an individual comparator by the keys.
	 * 
	 * @param comparator
	 *            comparator by which order is to be sorted.
	 * @return returns a new Map with same contain as before in the individual order
	 */
	@Override
	public ICollected<K, V> sortByKey(Comparator<K> comparator) {
		// Keys the comparator treats as equal collapse into one entry: the first key stays and the
		// last item wins.
		Map<K, ICollectorItem<K, V>> sorted = new TreeMap<>(comparator);
		sorted.putAll(map);
		ICollected<K, V> collected = blankCollected();
		collected.getMap().putAll(sorted);
		return collected;
	}

	/**
	 * Sorts the entries by an individual comparator by the values. Entries that
	 * compare equal keep their insertion order.
	 * 
	 * @param comparator
	 *            comparator by which order is to be sorted.
	 * @return Returns a new ICollected instance in the sorted order.
	 */
	@Override
	public ICollected<K, V> sortByValue(Comparator<ICollectorItem<K, V>> comparator) {
		// Items comparing equal share one bucket list, so none are lost.
		Map<ICollectorItem<K, V>, List<ICollectorItem<K, V>>> sorted = new TreeMap<>(comparator);
		for (Map.Entry<K, ICollectorItem<K, V>> e : map.entrySet()) {
			List<ICollectorItem<K, V>> items = sorted.get(e.getValue());
			if (items == null) {
				items = new LinkedList<>();
				sorted.put(e.getValue(), items);
			}
			items.add(e.getValue());
		}

		ICollected<K, V> collected = blankCollected();

		for (Map.Entry<ICollectorItem<K, V>, List<ICollectorItem<K, V>>> entry : sorted.entrySet()) {
			for (ICollectorItem<K, V> item : entry.getValue()) {
				collected.put(item.getKey(), item);
			}
		}
		return collected;
	}

	/**
	 * Update the formatted entry output for all elements.
	 * 
	 * @param locale
	 *            The locale to use for the formatter output.
	 * @param format
	 *            The format to use for the formatter output {@link #getMap()}.
	 */
	@Override
	public ICollected<K, V> useFormat(Locale locale, String format) {
		try {
			for (ICollectorItem<K, V> entry : this) {
				entry.setPresentation(String.format(locale, format, entry.getParts()));
				if (entry.numberOfDuplicates() > 0) {
					for (ICollectorItem<K, V> dup : entry.getDuplicates()) {
						dup.setPresentation(String.format(locale, format, dup.getParts()));
					}
				}
			}
		} catch (Exception e) {
			throw new EvalFormatException(e.getMessage());
		}
		// Format and locale are stored only after every entry and duplicate has been formatted. If
		// formatting fails, they keep their old values, while entries already processed keep their
		// new presentation.
		this.format = format;
		this.locale = locale;
		return this;
	}

	/**
	 * Remove all duplicates.
	 */
	@Override
	public ICollected<K, V> removeDuplicates() {
		for (ICollectorItem<K, V> item : this) {
			if (item.numberOfDuplicates() > 0) {
				// Only the stored item drops the list. The list itself is not emptied, so one
				// fetched earlier through getAll keeps its entries.
				item.removeDupplicates();
			}
		}
		return this;
	}

	/**
	 * Remove all duplicate for a key.
	 * 
	 * @param key
	 *            a key
	 * @return this instance
	 */
	@Override
	public ICollected<K, V> removeDuplicates(K key) {
		ICollectorItem<K, V> item = get(key);
		if (item != null && item.numberOfDuplicates() > 0) {
			item.removeDupplicates();
		}
		return this;
	}

	public String format(Object[] parts) {
		try {
			return String.format(locale, format, parts);
		} catch (Exception e) {
			throw new EvalFormatException(e.getMessage());
		}
	}

	@Override
	public Iterator<ICollectorItem<K, V>> iterator() {
		return new CollectedIterator();
	}

	/**
	 * Order matters: existItem must create the shared list before revise adopts it. Reversed,
	 * revise would take a fresh empty list. Putting x then y under "a" leaves y in the map with
	 * duplicates [x, y], count 2. A third item z extends the same list to [x, y, z].
	 */
	private void addToDupplicates(ICollectorItem<K, V> newItem, ICollectorItem<K, V> existItem) {
		if (existItem != null) {
			existItem.addDupplicate(newItem);
			newItem.revise(existItem);
		}
	}

	@Override
	public String toString() {
		// Brackets appear with more than one entry or when listView is set. Otherwise a single
		// entry prints bare and an empty collection prints "". Two entries "1" and "2" give "[1,
		// 2]".
		StringJoiner sj = map.size() > 1 || listView ? new StringJoiner(", ", "[", "]")
				: new StringJoiner(", ");
		for (K key : map.keySet()) {
			sj.add(map.get(key).toString());
		}
		return sj.toString();
	}

	/**
	 * {@link #getDuplicates()} returns an empty list by default. Only if the first
	 * duplicate is found, an internal new list is created and returned.
	 *
	 * @param <Key>
	 * @param <Value>
	 */
	public static class CollectorItem<Key, Value> implements ICollectorItem<Key, Value> {
		private Key key;
		private Value obj;
		private String objName;
		private String presentation;
		private Object[] parts;
		/**
		 * This stays null until the first duplicate arrives. After that, all items with the key
		 * share one list, which also contains the first of them.
		 */
		private List<ICollectorItem<Key, Value>> duplicates = null;

		public CollectorItem(Key key, Value obj, String name, Object[] parts, String presentation) {
			this.key = key;
			this.obj = obj;
			this.objName = name;
			this.parts = parts;
			this.presentation = presentation;
		}

		public CollectorItem(Key key, Value obj, Object[] parts, String name) {
			// This constructor takes parts before name, while the five-argument one takes name
			// before parts. The presentation is obj.toString(), or NULL_ENTRY for null.
			this(key, obj, name, parts, obj != null ? obj.toString() : NULL_ENTRY);
		}

		public CollectorItem(Key key, Object[] objs, String presentation) {
			this(key, null, objs, Collectors.NOT_NAMED);
			// This replaces the NULL_ENTRY presentation from the delegated constructor, since obj
			// is always null here.
			this.presentation = presentation;
		}

		@Override
		public Key getKey() {
			return key;
		}

		@Override
		public Value getObject() {
			return obj;
		}

		@Override
		public String getName() {
			return objName;
		}

		@Override
		public String getPresentation() {
			return presentation;
		}

		@Override
		public void setPresentation(String presentation) {
			this.presentation = presentation;
		}

		@Override
		public Object[] getParts() {
			return parts;
		}

		@Override
		public Object getPart(int partCol) {
			if (parts != null) {
				// Indexes past the end yield NO_ENTRY, and missing parts yield "[null]". partCol
				// must not be negative.
				return partCol < parts.length ? parts[partCol] : Collected.NO_ENTRY;
			}
			return "[null]";
		}

		@Override
		public List<ICollectorItem<Key, Value>> getDuplicates() {
			if (null == duplicates) {
				// A fresh list is returned each time, so adding to it does not change this item.
				return new LinkedList<ICollectorItem<Key, Value>>();
			}
			return duplicates;
		}

		@Override
		public Integer numberOfDuplicates() {
			return duplicates != null ? duplicates.size() : 0;
		}

		@Override
		public void addDupplicate(ICollectorItem<Key, Value> sameMember) {
			if (duplicates == null) {
				duplicates = new LinkedList<>();
				// On the first repeat the receiver goes in first, so a single repeat already
				// counts two.
				duplicates.add(this);
			}
			duplicates.add(sameMember);
		}

		@Override
		public void removeDupplicates() {
			duplicates = null;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Equality and hash use only the key; presentation, object and parts are ignored.
			result = prime * result + ((key == null) ? 0 : key.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CollectorItem<Key, Value> other = (CollectorItem<Key, Value>) obj;
			if (key == null) {
				if (other.key != null)
					return false;
			} else if (!key.equals(other.key))
				return false;
			return true;
		}

		@Override
		public void revise(ICollectorItem<Key, Value> elem) {
			// The other item's list is adopted by reference, so later additions through either
			// item are seen by both.
			duplicates = elem.getDuplicates();
		}

		@Override
		public String toString() {
			return presentation;
		}
	}

}
