#ifndef DECKED_PRICEGRAPH_H
#define DECKED_PRICEGRAPH_H

namespace Decked {
}

#endif
