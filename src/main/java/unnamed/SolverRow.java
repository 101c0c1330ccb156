/*
 * Holds one sparse row of a linear system as a linked list threaded through three parallel arrays
 * and kept in ascending slot id order, so updates reuse freed array positions instead of shifting
 * entries. Slots are looked up through cache.slots by id, and each insertion or removal also
 * updates the slot's usageCount and, through addToRow or removeFromRow, its link to the context
 * row. pickPivot and findLeavingVariable choose variables from the coefficients. substitute and
 * substituteAll rewrite the row by replacing a variable with another row's terms, which they do
 * through addToVariable and removeVariable.
 */
package unnamed;

import java.util.Arrays;

public class SolverRow {

    // coefficients closer to zero than this are snapped to zero while picking a pivot
    private final static float MAX_PIVOT_ERROR = 0.001f;

    //number of variables on this row
    int size = 0;

    /**
     * Array length to grow to; it doubles each time no free position is left, for example from 8
     * to 16.
     */
    private int capacity = 8;

    /**
     * Cleared by removeVariable when that slot leaves the row.
     */
    private Slot lastPivot = null;

    // entries form a linked list inside these arrays, ordered by variable id
    private int[] variableIds;
    /**
     * Array position of the next entry in the list, or -1 after the last one.
     */
    private int[] nextIndex;
    private float[] values ;

    /**
     * Array position of the first entry, or -1 when the row is empty; every walk starts here.
     */
    private int head = -1;
    /**
     * Highest position handed out in order while not wrapped; once wrapped, the last freed
     * position to reuse.
     */
    private int tail = -1;

    /**
     * True once positions can no longer be taken in order, so inserts look for freed ones marked
     * -1 in variableIds.
     */
    private boolean wrapped = false;

    //the containing arrayrow
    private final ArrayRow context;

    /**
     * Source of the Slot objects, indexed by the ids stored in variableIds.
     */
    private final DualBuffer cache;

    SolverRow(ArrayRow context, DualBuffer cache) {
        variableIds = new int[capacity];
        nextIndex = new int[capacity];
        values = new float[capacity];
        this.context = context;
        this.cache = cache;
    }

    /**
     * A slot qualifies when it appears in at most one row, judged by its usageCount.
     */
    private boolean isPivotCandidate(Slot v, SolverContext context) {
        return v.usageCount <= 1;
    }

    /**
     * Prefers an unrestricted slot with the smallest non-zero coefficient, but lets a qualifying
     * candidate replace a non-qualifying choice even if its value is larger. Example: -2 on a slot
     * used in two rows, then 3 on a slot used in one row: -2 is taken first, then 3 replaces it.
     * Restricted slots count only with negative coefficients and only while no unrestricted slot
     * has been found; the result is null when nothing fits.
     */
    Slot pickPivot(SolverContext context) {

        int current = head, i = 0;
        float lastSeen = 0f;
        boolean lastSelected = false;
        Slot solution = null;

        float lastRestricted = 0f;
        boolean lastRestrictedSelected = false;
        Slot restricted = null;

        // Both the -1 link and size bound the walk, as in every loop over this row.
        while (current != -1 && i < this.size) {

            float v = values[current];
            Slot check = cache.slots[this.variableIds[current]];

            // snap values near zero to zero
            if (v < 0f) {
                if (v > -MAX_PIVOT_ERROR) {
                    values[current] = 0f;
                    v = 0f;
                    // The zeroed entry stays linked in the list; only the slot's link to the
                    // context row is dropped.
                    check.removeFromRow(this.context);
                }
            } else if (v < MAX_PIVOT_ERROR) {
                values[current] = 0f;
                v = 0f;
                check.removeFromRow(this.context);
            }

            if (v == 0) {
                i++;
                current = this.nextIndex[current];
                continue;
            }

            if (check.type == VariableType.UNRESTRICTED) {
                if (solution == null || lastSeen > v) {
                    lastSelected = isPivotCandidate(check, context);
                    lastSeen = v;
                    solution = check;
                } else if (!lastSelected && isPivotCandidate(check, context)) {
                    lastSelected = true;
                    lastSeen = v;
                    solution = check;
                }
            } else if (solution == null && v < 0f) {
                if (restricted == null || lastRestricted > v) {
                    lastRestrictedSelected = isPivotCandidate(check, context);
                    lastRestricted = v;
                    restricted = check;
                } else if (!lastRestrictedSelected && isPivotCandidate(check, context)) {
                    lastRestricted = v;
                    restricted = check;
                    lastRestrictedSelected = true;
                }
            }
            i++;
            current = this.nextIndex[current];
        }

        // An unrestricted choice always wins over a restricted one.
        if (solution != null) {
            return solution;
        }

        return restricted;
    }

    /**
     * Returns the slack or error slot with the most negative coefficient, skipping entering and
     * any slot whose id is flagged in ignore; a null ignore skips none. min starts at 0, so only
     * negative entries can be chosen, and null comes back when none fits.
     */
    Slot findLeavingVariable(boolean[] ignore, Slot entering) {
        float min = 0;
        Slot v = null;

        int current = this.head, i = 0;
        while (current != -1 && i < this.size) {
            if (this.values[current] < 0) {
                Slot check = this.cache.slots[this.variableIds[current]];
                if ((ignore == null || !ignore[check.id]) && check != entering && (check.type == VariableType.SLACK || check.type == VariableType.ERROR)) {
                    float value = this.values[current];
                    if (value < min) {
                        min = value;
                        v = check;
                    }
                }
            }
            i++;
            current = this.nextIndex[current];
        }
        return v;
    }

    /**
     * Detaches every slot from the context row, then empties the list; the arrays are not wiped,
     * because resetting tail to -1 makes the next inserts reuse positions from 0.
     */
    public final void clear() {
        int current = head, i = 0;
        while (current != -1 && i < this.size) {
            Slot v = cache.slots[this.variableIds[current]];
            if (v != null) {
                v.removeFromRow(this.context);
            }
            i++;
            current = this.nextIndex[current];
        }
        head = -1;
        tail = -1;
        wrapped = false;
        size = 0;
    }

    /**
     * index counts entries in list order, that is by ascending slot id, not by array position; an
     * out-of-range index gives null.
     */
    final Slot getVariable(int index) {
        int current = this.head, i = 0;
        while (current != -1 && i < this.size) {
            if (i == index) {
                return cache.slots[this.variableIds[current]];
            }
            i++;
            current = this.nextIndex[current];
        }
        return null;
    }

    /**
     * Divides every coefficient in place; the constant lives on ArrayRow and is not touched here.
     */
    void divideRow(float divisor) {
        int current = head, i = 0;
        while (current != -1 && i < this.size) {
            float value = values[current];
            values[current] = value / divisor;
            i++;
            current = nextIndex[current];
        }
    }

    // replaces the row's variable by the definition held in substitut, restarting the scan after each substitution
    final void substitute(ArrayRow row, ArrayRow substitut, boolean trackPartials) {
        // Example: this row holds 2 for x, and substitut defines x as 3 for y plus constant 1; x
        // is removed, 6 is added to y and 2 is added to row.constant.
        int current = head, i = 0;
        while (current != -1 && i < this.size) {
            boolean found = false;
            if (this.variableIds[current] == substitut.variable.id) {
                found = true;
                float value = values[current];

                this.removeVariable(substitut.variable, trackPartials);

                SolverRow rowUpdate = (SolverRow) substitut.row;

                int crow = rowUpdate.head, ctr = 0;
                while (crow != -1 && ctr < rowUpdate.size) {
                    // Each term goes through addToVariable, so a term that cancels an existing
                    // coefficient to exactly 0 drops out of the row.
                    this.addToVariable(this.cache.slots[rowUpdate.variableIds[crow]], rowUpdate.values[crow] * value, trackPartials);
                    ctr++;
                    crow = rowUpdate.nextIndex[crow];
                }
                row.constant += substitut.constant * value;

                if (trackPartials) {
                    substitut.variable.removeFromRow(row);
                }
                // Removal and insertions change the links, so the walk restarts from head instead
                // of following a next index that may have changed.
                i = 0;
                current = this.head;
            }
            if (!found) {
                i++;
                current = nextIndex[current];
            }
        }
    }

    /**
     * Replaces every slot that has a defining row (rowIndex not -1) with that row's terms times
     * its coefficient, always tracking partials, and adds the scaled constant; a constant-only row
     * adds only its constant. The walk restarts after each replacement, as in substitute.
     */
    void substituteAll(ArrayRow row, ArrayRow[] rows) {
        int current = head, i = 0;
        while (current != -1 && i < this.size) {
            boolean found = false;
            Slot check = cache.slots[this.variableIds[current]];
            if (check.rowIndex != -1) {
                found = true;
                float value = this.values[current];

                this.removeVariable(check, true);
                ArrayRow update = rows[check.rowIndex];

                if (!update.constantOnly) {
                    SolverRow rowUpdate = (SolverRow) update.row;
                    int crow = rowUpdate.head, ctr = 0;
                    while (crow != -1 && ctr < rowUpdate.size) {
                        this.addToVariable(this.cache.slots[rowUpdate.variableIds[crow]], rowUpdate.values[crow] * value, true);
                        ctr++;
                        crow = rowUpdate.nextIndex[crow];
                    }
                }
                row.constant += update.constant * value;

                update.variable.removeFromRow(row);

                i = 0;
                current = this.head;
            }
            if (!found) {
                i++;
                current = nextIndex[current];
            }
        }
    }

    /**
     * Unlinks the slot's entry, marks its position free with -1, lowers usageCount and returns the
     * coefficient it had; a slot not in the row returns 0 and changes nothing except lastPivot.
     */
    public final float removeVariable(Slot check, boolean trackPartials) {

        if (this.lastPivot == check) {
            this.lastPivot = null;
        }

        if (this.head == -1) {
            return 0F;
        }

        int j = this.head, i = 0, last = -1;
        while (j != -1 && i < this.size) {

            if (variableIds[j] == check.id) {
                if (j == this.head) {
                    this.head = nextIndex[j];
                } else {
                    nextIndex[last] = nextIndex[j];
                }
                if (trackPartials) {
                    check.removeFromRow(this.context);
                }
                check.usageCount--;
                size--;
                variableIds[j] = -1;
                // In wrapped mode the freed position becomes tail, so the next insert takes it
                // directly.
                if (this.wrapped) {
                    tail = j;
                }
                return this.values[j];
            }

            last = j;
            j = nextIndex[j];
            i++;
        }

        return 0f;
    }

    /**
     * i counts entries in list order; the result is 0 when the row is shorter.
     */
    final float getValueAt(int i) {
        int j = this.head, x = 0;
        while (j != -1 && x < this.size) {
            if (x == i) {
                return this.values[j];
            }
            x++;
            j = nextIndex[j];
        }
        return 0f;
    }

    void negate() {
        int j = this.head, x = 0;
        while (j != -1 && x < this.size) {
            this.values[j] *= -1;
            x++;
            j = nextIndex[j];
        }
    }

    public final float getVariableValue(Slot v) {
        int j = this.head, x = 0;
        while (j != -1 && x < this.size) {
            if (this.variableIds[j] == v.id) {
                return this.values[j];
            }
            j = nextIndex[j];
            x++;
        }
        return 0f;
    }

    /**
     * Sets, rather than adds to, the slot's coefficient; a zero value removes the slot instead.
     */
    public final void addVariable(Slot entry, float value) {

        if (value == 0f) {
            this.removeVariable(entry, true);
            return;
        }

        // first entry of an empty row
        if (this.head == -1) {
            // An empty row always starts at array position 0.
            head = 0;
            values[head] = value;
            variableIds[head] = entry.id;
            nextIndex[head] = -1;
            entry.usageCount++;
            entry.addToRow(this.context);
            this.size++;
            if (!this.wrapped) {
                tail += 1;
                if (tail >= variableIds.length) {
                    wrapped = true;
                    tail = variableIds.length  - 1;
                }
            }
            return;
        }

        int current = this.head, i = 0, last = -1;
        while (current != -1 && i < this.size) {
            // An existing entry just gets its new value; usageCount and row links stay as they
            // are.
            if (variableIds[current] == entry.id) {
                values[current] = value;
                return;
            }
            // Entries are sorted by id, so last ends as the entry after which the new one is
            // linked; -1 means it goes first.
            if (variableIds[current] < entry.id) {
                last = current;
            }
            current = nextIndex[current];
            i++;
        }

        // Choosing a position: take the next one in order while not wrapped, else the freed tail
        // if it is marked -1; otherwise the scan below looks for any -1 position.
        int k = tail + 1;
        if (this.wrapped) {
            if (this.variableIds[tail] == -1) {
                k = tail;
            } else {
                k = this.variableIds.length;
            }
        }

        if (k >= this.variableIds.length && this.size < this.variableIds.length) {
            for (int j = 0; j < this.variableIds.length; j++) {
                if (this.variableIds[j] == -1) {
                    k = j;
                    break;
                }
            }
        }

        // With no free position, capacity doubles and k takes the old length; for example, a full
        // row of 8 puts the new entry at position 8 of 16.
        if (k >= this.variableIds.length) {
            k = this.variableIds.length;
            this.capacity *= 2;
            this.wrapped = false;
            this.tail = k - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndex = Arrays.copyOf(this.nextIndex, this.capacity);
        }
        this.variableIds[k] = entry.id;
        values[k] = value;

        if (last != -1) {
            nextIndex[k] = nextIndex[last];
            nextIndex[last] = k;
        } else {
            nextIndex[k] = head;
            head = k;
        }

        entry.usageCount++;
        entry.addToRow(this.context);

        this.size++;

        if (!this.wrapped) {
            tail += 1;
        }
        // A full array switches to wrapped mode so later inserts look for freed positions first.
        if (this.size >= this.variableIds.length) {
            wrapped = true;
        }

        if (tail >= variableIds.length) {
            wrapped = true;
            tail = this.variableIds.length - 1;
        }
    }

    /**
     * Adds amount to the slot's coefficient, creating the entry when it is absent; a zero amount
     * does nothing. trackPartials only governs detaching from the context row when a sum cancels;
     * new entries always attach.
     */
    final void addToVariable(Slot check, float amount, boolean trackPartials) {

        if (amount == 0f) {
            return;
        }

        // first entry of an empty row
        if (this.head == -1) {
            head = 0;
            values[head] = amount;
            variableIds[head] = check.id;
            nextIndex[head] = -1;
            check.usageCount++;
            check.addToRow(this.context);
            this.size++;
            if (!this.wrapped) {
                tail += 1;
                if (tail >= variableIds.length) {
                    wrapped = true;
                    tail = variableIds.length  - 1;
                }
            }
            return;
        }

        int current = this.head, last = -1, i = 0;
        while (current != -1 && i < this.size) {
            if (variableIds[current] == check.id) {
                values[current] += amount;
                // Exact cancellation unlinks the entry, as with 1.5 plus -1.5; its position keeps
                // the old id rather than -1.
                if (values[current] == 0) {
                    if (current == head) {
                        head = nextIndex[current];
                    } else {
                        nextIndex[last] = nextIndex[current];
                    }
                    if (trackPartials) {
                        check.removeFromRow(this.context);
                    }
                    if (this.wrapped) {
                        tail = current;
                    }
                    check.usageCount--;
                    size--;
                }
                return;
            }
            if (variableIds[current] < check.id) {
                last = current;
            }
            current = nextIndex[current];
            i++;
        }

        int k = tail + 1;
        if (this.wrapped) {
            if (this.variableIds[tail] == -1) {
                k = tail;
            } else {
                k = this.variableIds.length;
            }
        }

        if (k >= this.variableIds.length && this.size < this.variableIds.length) {
            for (int j = 0; j < this.variableIds.length; j++) {
                if (this.variableIds[j] == -1) {
                    k = j;
                    break;
                }
            }
        }

        if (k >= this.variableIds.length) {
            k = this.variableIds.length;
            this.capacity *= 2;
            this.wrapped = false;
            this.tail = k - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndex = Arrays.copyOf(this.nextIndex, this.capacity);
        }
        this.variableIds[k] = check.id;
        values[k] = amount;

        if (last != -1) {
            nextIndex[k] = nextIndex[last];
            nextIndex[last] = k;
        } else {
            nextIndex[k] = head;
            head = k;
        }

        check.usageCount++;
        check.addToRow(this.context);

        this.size++;

        if (!this.wrapped) {
            tail += 1;
        }

        if (tail >= variableIds.length) {
            wrapped = true;
            tail = this.variableIds.length - 1;
        }
    }

    /**
     * Linear scan of the list; an empty row gives false at once.
     */
    final boolean hasVariable(Slot v) {

        if (this.head == -1) {
            return false;
        }

        int j = this.head, i = 0;
        while (j != -1 && i < this.size) {
            if (variableIds[j] == v.id) {
                return true;
            }
            i++;
            j = nextIndex[j];
        }
        return false;
    }

    @Override
    public String toString() {
        // Each entry appears as " -> value : slot", in ascending id order.
        String result = "";
        int x = 0, j = head;
        while (j != -1 && x < this.size) {
            result += " -> ";
            result += this.values[j] + " : ";
            result += this.cache.slots[this.variableIds[j]];
            x += 1;
            j = nextIndex[j];
        }
        return result;
    }
}
