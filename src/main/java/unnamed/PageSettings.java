package unnamed;

/**
 * page, pageSize and enabled are boxed and start null. Unboxing them before a setter runs throws
 * NullPointerException.
 */
public class PageSettings {

    private Integer page;
    private Integer pageSize;
    private String title;
    private Boolean enabled;

    public Integer getPage() {
        return page;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }
}
