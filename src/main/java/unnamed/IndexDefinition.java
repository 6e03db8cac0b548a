/*
 * Value describing a database index by name, column list and uniqueness, with equality and hashing
 * that treat every name starting with "index_" as the same name, and a readable toString.
 */
package unnamed;

import java.util.List;

public final class IndexDefinition {

    public final String name;

    public final List columns;

    public final boolean unique;

    public IndexDefinition(String name, List columns, boolean unique) {
        this.name = name;
        this.unique = unique;
        this.columns = columns;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && IndexDefinition.class ==
                other.getClass()) {
            IndexDefinition otherDef = (IndexDefinition) other;
            if (this.unique != otherDef.unique) {
                return false;
            } else if (!this.columns.equals(otherDef.columns)) {
                return false;
            } else if (this.name.startsWith("index_")) {
                return otherDef.name.startsWith("index_");
            } else {
                return this.name.equals(otherDef.name);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Every "index_" name hashes to one fixed constant, so equal definitions always share a
        // hash code.
        int result = this.name.startsWith("index_") ? -1184239155 : this.name.hashCode();
        result = result * 31 + (this.unique ? 1 : 0);
        result = result * 31 + this.columns.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Index{name='").append(this.name).append('\'');
        builder.append(", unique=").append(this.unique);
        builder.append(", columns=").append(this.columns);
        builder.append('}');

        return builder.toString();
    }
}
