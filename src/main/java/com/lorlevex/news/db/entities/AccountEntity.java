/*
 * Holds one account row as five public mutable fields with value equality. equals and hashCode
 * both pass id, name, email, token and signedIn to the builder helpers, so two instances match
 * only when all five agree.
 */
package com.lorlevex.news.db.entities;

import builder.EqualsBuilder;
import builder.HashCodeBuilder;

public final class AccountEntity {
    public long id;
    public String name;
    public String email;
    /**
     * The token is part of equality, so two copies of the same account stop being equal once
     * either token changes.
     */
    public String token;
    public boolean signedIn;

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AccountEntity))
            return false;

        final AccountEntity rhs = (AccountEntity) o;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.id, rhs.id);
        builder.append(this.signedIn, rhs.signedIn);
        builder.append(this.name, rhs.name);
        builder.append(this.email, rhs.email);
        builder.append(this.token, rhs.token);
        return builder.isEquals;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.id);
        builder.append(this.name);
        builder.append(this.email);
        builder.append(this.token);
        builder.append(this.signedIn);
        return builder.total;
    }
}
