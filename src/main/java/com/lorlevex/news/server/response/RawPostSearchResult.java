/*
 * Search-result post model with no extra JSON fields; it turns its authors into AuthorEntity rows
 * and itself into a PostEntity with fixed defaults.
 */
package com.lorlevex.news.server.response;

import com.lorlevex.news.db.entities.AuthorEntity;
import com.lorlevex.news.db.entities.PostEntity;

import java.util.ArrayList;
import java.util.List;

public class RawPostSearchResult extends RawPost {


    /**
     * Each author becomes a row keyed by this post's id and the author's id; a null authorList
     * yields an empty list.
     */
    public List<AuthorEntity> toAuthorEntities() {
        List<AuthorEntity> entities = new ArrayList<>();
        if (authorList != null) {
            for (RawAuthor authorRaw : authorList) {
                AuthorEntity enEntity = new AuthorEntity(id, authorRaw.id);
                enEntity.name = authorRaw.name;
                enEntity.link = authorRaw.link;
                enEntity.avatar = authorRaw.avatar;
                enEntity.description = authorRaw.description;
                enEntity.title = authorRaw.title;
                enEntity.email = authorRaw.email;
                enEntity.facebook = authorRaw.facebook;
                enEntity.twitter = authorRaw.twitter;
                entities.add(enEntity);
            }
        }
        return entities;
    }

    public PostEntity toEntity() {
        PostEntity entity = new PostEntity();
        entity.id = id;
        entity.link = link;
        entity.title = title;
        entity.publishDate = publishDate;
        entity.updatedDate = updatedDate;
        entity.thumbnail = thumbnail;
        entity.thumbnailSmall = thumbnailSmall;
        entity.featuredVideoUrl = featuredVideoUrl;

        entity.displayOrder = displayOrder;
        entity.statusCode = statusCode;
        entity.media = media;

        // Fields this model cannot supply are set to fixed empty or false values rather than left
        // null; authorsJson is not set.
        entity.description = "";
        entity.recommendToApp = false;
        entity.primaryCatId = "";
        entity.appTopId = 0;
        // postMeta's entity, since getDbEntity is not overridden here.
        entity.meta = getDbEntity();
        entity.publisher = "";
        entity.publisherIconUrl = "";


        return entity;
    }
}
