/*
 * Concrete RawAction.TemplateConfig type that RawTemplateDeserializer asks Gson to build.
 */
package com.lorlevex.news.pipa.json;

public class RawActionTemplate extends RawAction.TemplateConfig {
}
